/*
 * Working replacement for myutils' HttpRequestParams: an ordered list of request parameters whose
 * values are Strings or Files; a name may repeat.
 */
package com.android.myutils.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HttpRequestParams {
    public static final class Parameter {
        public final String name;
        public final Object value;

        public Parameter(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    private final List<Parameter> parameters = new ArrayList<Parameter>();

    public void addParameter(String name, Object value) {
        parameters.add(new Parameter(name, value));
    }

    /** All parameters in the order they were added (read-only). */
    public List<Parameter> getParameters() {
        return Collections.unmodifiableList(parameters);
    }

    /** The first String value stored under name, or null. */
    public String getString(String name) {
        for (Parameter p : parameters) {
            if (p.name != null && p.name.equals(name) && p.value instanceof String) {
                return (String) p.value;
            }
        }
        return null;
    }
}
