/*
 * Stand-in for Fragmentation's ISupportFragment: the type SupportActivity and SupportFragment take for the fragment
 * to show, because no registry here serves me.yokeyword:fragmentation.
 */
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
