package com.drabevo.vsuite.android.agency.mycash;

/**
 * This class is used at compile time by data-binding to detect Binding classes. You feel free
 * ignore this class or use it for testing.
 * <br>
 * If you use a build system that allows to configure the application id, make sure you use the
 * application id to match.
 * <pre>
 *   androidTestImplementation "$applicationId.DataBindingTriggerClass"
 * </pre>
 */
@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
