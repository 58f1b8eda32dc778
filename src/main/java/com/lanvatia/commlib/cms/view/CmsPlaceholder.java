/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.lanvatia.commlib.cms.view;

public class CmsPlaceholder {
}
