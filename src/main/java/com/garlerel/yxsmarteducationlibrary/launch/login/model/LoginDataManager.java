/*
 * Declares an empty class with no fields or methods.
 */
package com.garlerel.yxsmarteducationlibrary.launch.login.model;

public class LoginDataManager {
}
