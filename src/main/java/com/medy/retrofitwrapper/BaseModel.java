package com.medy.retrofitwrapper;

/**
 * Base of the request classes.
 */
public class BaseModel {

}
