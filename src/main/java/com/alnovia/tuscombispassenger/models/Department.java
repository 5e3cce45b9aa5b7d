/*
 * Department record whose fields Gson binds to JSON keys. Its identity is the id alone, and its
 * text form is the department name.
 */
package com.alnovia.tuscombispassenger.models;

import com.google.gson.annotations.SerializedName;

public class Department {
    @SerializedName("company_id")
    public String CompanyId;

    @SerializedName("department_name")
    public String DepartmentName;

    @SerializedName("id")
    public String Id;


    /**
     * The constructor leaves CompanyId null; only the setter fills it.
     */
    public Department(String departmentName, String id) {
        DepartmentName = departmentName;
        Id = id;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof Department)) {
            return false;
        }

        Department department = (Department) o;

        // Only Id is compared, so two departments with the same id but different names or
        // companies are equal.
        return this.Id.equals(department.Id);
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public String getId() {
        return Id;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public void setId(String id) {
        Id = id;
    }


    @Override
    public String toString() {
        // Anything that renders the object through toString shows the department name instead of
        // the id.
        return DepartmentName;
    }
}
