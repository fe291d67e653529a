package org.torlenix.ast.AST;

/**
 * Stand-in for the one member of the TorleNix host's ASTNode class that this compiler calls. The
 * host itself is not part of this project; this class only lets the compiler build and run.
 */
public class ASTNode {
  /**
   * Turns a type name into the form that the host uses inside generated field names: each
   * character that cannot stand in a Java identifier becomes '_', so "java.util.List" gives
   * "java_util_List".
   */
  public static String convTypeNameToSignature(String typeName) {
    StringBuilder signature = new StringBuilder(typeName.length());
    for (char c : typeName.toCharArray()) {
      signature.append(Character.isJavaIdentifierPart(c) ? c : '_');
    }
    return signature.toString();
  }
}
