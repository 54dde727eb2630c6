/*
 * Implements createModel by reflectively creating the model class given at construction.
 */
package com.misaza.global.http;

import com.misaza.global.domain.BaseResponse;

public abstract class ClassCallback<T extends BaseResponse> implements DomainCallback<T> {
    private Class<T> modelClass;

    public ClassCallback(Class<T> tClass) {
        this.modelClass = tClass;
    }

    @Override
    public T createModel() {
        try {
            // Needs an accessible no-argument constructor; otherwise the stack trace is printed
            // and null is returned.
            return this.modelClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
