// What the data binding compiler writes for the app: the mapper that databinding-runtime's DataBindingUtil
// loads, holding the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Registers the app's own mapper so the merged mapper can resolve this app's layout ids
        // and tags.
        addMapper(new com.branenor.inc.trackyourphone.DataBinderMapperImpl());
    }
}
