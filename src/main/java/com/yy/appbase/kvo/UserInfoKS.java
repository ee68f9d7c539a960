package com.yy.appbase.kvo;

import androidx.annotation.Nullable;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * A user's profile as IUserInfoService gives it; changes reach KVO bindings of "sex" and "country".
 */
public class UserInfoKS extends KvoSource {
    /** 0 female, 1 male. */
    @KvoFieldAnnotation(name = "sex")
    private int sex;

    /** Country code, e.g. "ID"; null while unknown. */
    @KvoFieldAnnotation(name = "country")
    private String country;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        // Goes through setValue so KVO bindings hear of the change. The name must match the
        // field's annotation name.
        setValue("sex", sex);
    }

    @Nullable
    public String getCountry() {
        return country;
    }

    public void setCountry(@Nullable String country) {
        setValue("country", country);
    }
}
