/*
 * Hands every binding lookup to the app mapper that the constructor registers.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name; the data-binding compiler would generate it. It hands
 * every lookup to the app's own mapper, which brings in the module mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        // Registered once at construction; lookups resolve only through this mapper.
        addMapper(new com.mivefen.DataBinderMapperImpl());
    }
}
