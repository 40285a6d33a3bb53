/*
 * Stand-in for Fragmentation's ExceptionHandler: receives fragment transactions committed after the state was saved,
 * because no registry here serves me.yokeyword:fragmentation.
 */
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {

	void onException(Exception e);
}
