/*
 * Empty result type; HttpManager.request returns null of this type.
 */
package com.misaza.global.http.result;

public class HttpResult {
}
