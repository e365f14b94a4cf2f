/*
 * Declares an empty public class in the views package, with no members.
 */
package com.tortatix.dota2app.views;

public class ViewWode {}
