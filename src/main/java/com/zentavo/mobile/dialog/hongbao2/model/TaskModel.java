/*
 * Holds the list of TaskRed groups under task_red; it is null until set, and the setter stores the
 * given reference.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

import java.util.List;

public class TaskModel {
    private List<TaskRed> task_red;

    public List<TaskRed> getTaskRed() {
        return task_red;
    }

    public void setTaskRed(List<TaskRed> task_red) {
        this.task_red = task_red;
    }
}
