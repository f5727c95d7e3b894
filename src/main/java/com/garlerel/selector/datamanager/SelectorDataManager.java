/*
 * An empty public class that declares no fields or methods and holds no state.
 */
package com.garlerel.selector.datamanager;

public class SelectorDataManager {
}
