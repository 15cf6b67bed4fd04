/*
 * Declares an empty class with no fields or methods.
 */
package com.pelnotix.playercore.base;

public class BaseFragmentHeader{
}
