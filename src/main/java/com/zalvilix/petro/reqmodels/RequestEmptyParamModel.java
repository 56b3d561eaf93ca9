/*
 * Declares no fields or methods, so an instance carries no values.
 */
package com.zalvilix.petro.reqmodels;

public class RequestEmptyParamModel {
}
