/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon): finds the view model class a
 * screen names as its second type argument.
 */
package com.xinqidian.adcommon.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ViewModels {
    private ViewModels() {
    }

    @SuppressWarnings("unchecked")
    static <VM extends BaseViewModel> Class<VM> typeOf(Class<?> screen) {
        for (Class<?> c = screen; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > 1 && args[1] instanceof Class) {
                    return (Class<VM>) args[1];
                }
            }
        }
        return (Class<VM>) BaseViewModel.class;
    }
}
