/*
 * Declares an empty class with no fields or methods.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

public class GroupDataManager {
}
