package org.torlenix.relast.ast;

/**
 * The state of attribute evaluation, shared by all nodes. The grammar has no circular attributes,
 * so evaluation is never inside a cycle and every computed value is stored as NON_CYCLE.
 */
public class ASTState {
  /**
   * Marks the cycle in which an attribute value was computed.
   */
  public static class Cycle {
  }

  /**
   * The mark of a value computed outside any cycle.
   */
  public static final Cycle NON_CYCLE = new Cycle();

  private final Cycle cycle = new Cycle();

  /**
   * @return the mark of the current cycle
   */
  public Cycle cycle() {
    return cycle;
  }

  /**
   * @return false, as no circular attribute is ever evaluated
   */
  public boolean inCircle() {
    return false;
  }
}
