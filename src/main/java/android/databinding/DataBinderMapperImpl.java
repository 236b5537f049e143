package android.databinding;

/**
 * The mapper that DataBindingUtil instantiates: it joins the app's own layout mapper, which in
 * turn names the data-binding adapters library's mapper as a dependency.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new us.zalravan.kinduforcouples.DataBinderMapperImpl());
    }
}
