package com.timmy.mvp;

/**
 * Base of the MVP models; presenters create them on demand through getModel.
 */
public class BaseModel {
}
