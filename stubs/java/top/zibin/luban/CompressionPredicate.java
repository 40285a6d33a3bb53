/*
 * Stand-in for Luban's CompressionPredicate: decides per path whether Luban compresses it, because no registry here
 * serves top.zibin:Luban.
 */
package top.zibin.luban;

public interface CompressionPredicate {

	boolean apply(String path);
}
