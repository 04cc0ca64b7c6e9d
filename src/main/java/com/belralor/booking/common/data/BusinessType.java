/*
 * Lint-checked string constants for the two business lines; with source retention, the annotation
 * limits annotated Strings to "carpool" or "taxi" at build time.
 */
package com.belralor.booking.common.data;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * carpool: 站点拼车、拼驾，
 * taxi:接站/送站 .接机/送机
 */
@StringDef(value = {BusinessType.CARPOOL, BusinessType.TAXI})
@Retention(RetentionPolicy.SOURCE)
public @interface BusinessType {

    String CARPOOL = "carpool";
    String TAXI = "taxi";
}
