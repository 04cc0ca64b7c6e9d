/*
 * Carries five medical details as plain Strings with public fields and pass-through accessors;
 * nothing here validates, parses or defaults them, so each getter returns null until its setter or
 * the field is assigned.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class EmergencyCardEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String allergic_history;
    public String blood_type;
    public String height;
    public String medical_status_records;
    public String weight;

    public String getAllergic_history() {
        return allergic_history;
    }

    public String getBlood_type() {
        return blood_type;
    }

    public String getHeight() {
        return height;
    }

    public String getMedical_status_records() {
        return medical_status_records;
    }

    public String getWeight() {
        return weight;
    }

    public void setAllergic_history(String allergic_history) {
        this.allergic_history = allergic_history;
    }

    public void setBlood_type(String blood_type) {
        this.blood_type = blood_type;
    }

    /**
     * Height and weight are kept as text, so any units or number parsing are left to the code that
     * reads them.
     */
    public void setHeight(String height) {
        this.height = height;
    }

    public void setMedical_status_records(String medical_status_records) {
        this.medical_status_records = medical_status_records;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
