// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

import okhttp3.FormBody;

public class r extends ac {
    private final FormBody form;

    r(FormBody form) {
        super(form);
        this.form = form;
    }

    public int a() {
        return form.size();
    }

    public String b(int index) {
        return form.name(index);
    }

    public String d(int index) {
        return form.value(index);
    }

    public static class a {
        private final FormBody.Builder builder = new FormBody.Builder();

        public a a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public r a() {
            return new r(builder.build());
        }
    }
}
