package com.garrotor.android.core.serviceAPI;

/**
 * Result of a failed service request, as handed to IssueManager.IssueListener.onRequestFailed.
 */
public class ServiceResult {
}
