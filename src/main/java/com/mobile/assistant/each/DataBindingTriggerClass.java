package com.mobile.assistant.each;

/**
 * This class is to trigger generation of DataBinding classes.
 * Without this class, no DataBinding classes will be generated.
 */
public class DataBindingTriggerClass {

}
