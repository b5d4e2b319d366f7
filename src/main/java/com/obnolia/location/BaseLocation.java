package com.obnolia.location;

/**
 * <b>定位操作抽象类<b>
 */
public abstract class BaseLocation {

}
