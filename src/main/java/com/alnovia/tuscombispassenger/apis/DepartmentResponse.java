/*
 * Holds the "response" payload of DepartmentsApi: the list of departments and the
 * selected-department string, both filled by Gson from snake_case JSON keys.
 */
package com.alnovia.tuscombispassenger.apis;

import com.google.gson.annotations.SerializedName;
import com.alnovia.tuscombispassenger.models.Department;

import java.util.List;

public class DepartmentResponse {

    @SerializedName("departments")
    public List<Department> departments;

    /**
     * Read from "selected_dept"; stays null if the JSON omits it.
     */
    @SerializedName("selected_dept")
    public String selectedDept;

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public void setSelectedDept(String selectedDept) {
        this.selectedDept = selectedDept;
    }

    public String getSelectedDept() {
        return selectedDept;
    }
}
