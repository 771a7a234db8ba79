package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads by name, in the form the data-binding compiler
 * generates: it adds the app's mapper (which brings in the adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.selmetia.getonce.DataBinderMapperImpl());
    }
}
