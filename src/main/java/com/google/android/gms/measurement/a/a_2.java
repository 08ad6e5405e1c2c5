/*
 * Wrapper that forwards every call to the Rf held in field a under different method names, with no
 * state or logic of its own. Instances come from the constructor or from the two static factories.
 * Each factory calls Rf.a with the context, and optionally three strings and a Bundle, then calls
 * a() on the result.
 */
package com.google.android.gms.measurement.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import b.b.b.a.c.e.Rf;

import java.util.List;
import java.util.Map;

public class a_2 {
    private final Rf a;

    public a_2(Rf delegate) {
        this.a = delegate;
    }

    public static a_2 a(Context context) {
        return Rf.a(context).a();
    }

    public static a_2 a(Context context, String first, String second, String third, Bundle bundle) {
        return Rf.a(context, first, second, third, bundle).a();
    }

    /**
     * The getter names here do not match the delegate's; for example, this returns a.d(), and f()
     * returns a.b().
     */
    public long a() {
        return a.d();
    }

    public List<Bundle> a(String first, String second) {
        return a.a(first, second);
    }

    public Map<String, Object> a(String first, String second, boolean flag) {
        return a.a(first, second, flag);
    }

    public void a(Activity activity, String first, String second) {
        a.a(activity, first, second);
    }

    /**
     * Passes false as the second argument; b(Bundle) calls the same Rf method with true and
     * returns its Bundle.
     */
    public void a(Bundle bundle) {
        a.a(bundle, false);
    }

    public void a(String value) {
        a.a(value);
    }

    /**
     * The a and b overloads taking two strings and a Bundle cross over: this one calls a.b, and
     * the other calls a.a.
     */
    public void a(String first, String second, Bundle bundle) {
        a.b(first, second, bundle);
    }

    public void a(String first, String second, Object value) {
        a.a(first, second, value);
    }

    public Bundle b(Bundle bundle) {
        return a.a(bundle, true);
    }

    public String b() {
        return a.g();
    }

    public void b(String value) {
        a.b(value);
    }

    public void b(String first, String second, Bundle bundle) {
        a.a(first, second, bundle);
    }

    public int c(String value) {
        return a.c(value);
    }

    public String c() {
        return a.c();
    }

    public void c(Bundle bundle) {
        a.a(bundle);
    }

    public String d() {
        return a.f();
    }

    public String e() {
        return a.e();
    }

    public String f() {
        return a.b();
    }
}
