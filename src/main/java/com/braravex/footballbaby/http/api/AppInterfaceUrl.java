/*
 * Declares an empty public class in the api package.
 */
package com.braravex.footballbaby.http.api;

public class AppInterfaceUrl {
}
