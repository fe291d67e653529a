package org.torlenix.relast.ast;

import beaver.Symbol;

/**
 * A declaration that knows the grammar file it was read from, kept in its FileName token.
 */
public abstract class ContainedInFile extends ASTNode<ASTNode> implements Cloneable {
  /**
   * @apilevel low-level
   */
  public ContainedInFile() {
    super();
  }
  /**
   * @apilevel internal
   */
  public void init$Children() {
  }

  public ContainedInFile clone() throws CloneNotSupportedException {
    ContainedInFile node = (ContainedInFile) super.clone();
    return node;
  }
  /**
   * Create a deep copy of the AST subtree at this node.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   * @deprecated Please use treeCopy or treeCopyNoTransform instead
   */
  @Deprecated
  public abstract ContainedInFile fullCopy();
  /**
   * Create a deep copy of the AST subtree at this node.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   */
  public abstract ContainedInFile treeCopyNoTransform();
  /**
   * Create a deep copy of the AST subtree at this node.
   * The subtree of this node is traversed to trigger rewrites before copy.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   */
  public abstract ContainedInFile treeCopy();
  /**
   * Replaces the lexeme FileName.
   * @param value The new value for the lexeme FileName.
   * @apilevel high-level
   */
  public void setFileName(String value) {
    tokenString_FileName = value;
  }
  /**
   * Replaces the lexeme FileName.
   * @param symbol new attribute value.
   * @apilevel low-level
   */
  public void setFileName(Symbol symbol) {
    if(symbol.value != null && !(symbol.value instanceof String))
    throw new UnsupportedOperationException("setFileName is only valid for String lexemes");
    tokenString_FileName = (String)symbol.value;
    FileNamestart = symbol.getStart();
    FileNameend = symbol.getEnd();
  }
  /**
   * Retrieves the value for the lexeme FileName.
   * @apilevel high-level
   * @return The value for the lexeme FileName.
   */
  @ASTNodeAnnotation.Token(
    name = "FileName"
  )
  public String getFileName() {
    return tokenString_FileName != null ? tokenString_FileName : "";
  }
  /**
   * @attribute syn
   * @aspect HelpAttributes
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.SYN
  )
  @ASTNodeAnnotation.Source(
    aspect = "HelpAttributes",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Errors.jrag:74"
  )
  public String containedFile() {
    return getFileName();
  }

  protected String tokenString_FileName;

  public int FileNamestart;

  public int FileNameend;
}
