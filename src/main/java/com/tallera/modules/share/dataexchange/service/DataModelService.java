/*
 * Declares an empty class with no fields, methods or annotations.
 */
package com.tallera.modules.share.dataexchange.service;

public class DataModelService {

}
