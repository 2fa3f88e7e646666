/*
 * Holds one audit entry as five strings: the auditing person's name, a description, a date-time, a
 * status and the auditor's user number.
 */
package com.dorvalin.heiswys.base.info;

public class zhuankeInof {
    /**
     * These fields are public as well as having getters and setters. Code can therefore bypass the
     * accessors, and both routes read and write the same values.
     */
    public String AuditPersonName;
    public String AuditDescibe;
    public String AuditDateTime;
    public String AuditStatus;
    public String AuditUserNumber;

    public String getAuditPersonName() {
        return AuditPersonName;
    }

    public void setAuditPersonName(String auditPersonName) {
        AuditPersonName = auditPersonName;
    }

    public String getAuditDescibe() {
        return AuditDescibe;
    }

    public void setAuditDescibe(String auditDescibe) {
        AuditDescibe = auditDescibe;
    }

    public String getAuditDateTime() {
        return AuditDateTime;
    }

    public void setAuditDateTime(String auditDateTime) {
        AuditDateTime = auditDateTime;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        AuditStatus = auditStatus;
    }

    public String getAuditUserNumber() {
        return AuditUserNumber;
    }

    public void setAuditUserNumber(String auditUserNumber) {
        AuditUserNumber = auditUserNumber;
    }
}
