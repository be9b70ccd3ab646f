package androidx.databinding;

/**
 * Generated-style: the merged mapper that DataBindingUtil loads by this name. It adds the app's
 * mapper, which in turn names the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.telmerix.activityscheduler.DataBinderMapperImpl());
  }
}
