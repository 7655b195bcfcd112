package com.dalvoza.esign.model;

/**
 * FileTypeList: eSignature REST API model; the SDK only names it in API signatures.
 */
public class FileTypeList {
}
