/*
 * Declares a model class with no fields, constructors or methods.
 */
package com.gartera.mould.phone.model;

public class UnusedModelD {

}
