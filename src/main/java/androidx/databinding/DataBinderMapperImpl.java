package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name: it merges the app module's mapper, which brings in the
 * mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Only the app module's mapper is added; the core and base-adapter mappers come in through
        // its collectDependencies.
        addMapper(new com.drabevo.vsuite.android.agency.mycash.DataBinderMapperImpl());
    }
}
