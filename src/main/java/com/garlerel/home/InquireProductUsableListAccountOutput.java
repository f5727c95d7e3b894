/*
 * Declares an empty public class with no fields or methods.
 */
package com.garlerel.home;

public class InquireProductUsableListAccountOutput {
}
