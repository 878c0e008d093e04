package com.calvonex.sens8CN.http.model;

import java.io.Serializable;

/**
 * Common parent of the reply models. It carries no fields of its own.
 */
public class BaseModel implements Serializable {
}
