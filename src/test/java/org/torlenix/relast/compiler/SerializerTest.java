/*
 * Compiles a grammar with every kind of component (list, optional, plain child, the three computed
 * child kinds, int, char, untyped and Color tokens, a computed token) and three relation ends on a
 * subtype of an abstract type, and checks the Jackson-based serialize and static deserialize
 * methods in the .jadd. Each node is written as an object with its kind "k", its id, a "children"
 * object and a "relations" object for ends; reading rebuilds children through the setters and
 * turns each relation value into a placeholder with createRefDirection. --jsonPointer and
 * --manualReferences change only how relation targets are written and found.
 */
package org.torlenix.relast.compiler;

import static org.torlenix.relast.compiler.CompilerRun.assertLines;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The aspect Serializer: the JSON serializer and deserializer of each type.
 */
class SerializerTest {
  /**
   * Every relation targets Root; Label comes from Book's abstract supertype Item.
   */
  private static final String GRAMMAR = String.join("\n",
      "Root ::= Item* [Note:Text] Text /Derived/ /Many*/ /[Maybe]/ <Count:int> <Letter:char> <Name> <Color:Color> /<Size:int>/;",
      "abstract Item ::= <Label>;",
      "Book : Item;",
      "Text;", "Derived;", "Many;", "Maybe;",
      "rel Book.author -> Root;",
      "rel Book.Editor? -> Root;",
      "rel Book.readers* -> Root;", "");

  @TempDir
  Path dir;

  @Test
  void everyComponentAndEndIsWrittenAndReadBack() throws IOException {
    String jadd = CompilerRun.compile(dir, GRAMMAR, "--serializer", "--useTorleNixNames")[1];
    // Root writes its id although it owns no end, because the ends of Book write Root's unique$Id;
    // list children become an array of full objects, and an optional child is written only when
    // present, under the name passed in.
    assertLines(jadd,
        "  public void Root.serialize(com.fasterxml.jackson.core.JsonGenerator g) throws java.io.IOException {",
        "    g.writeStartObject();",
        "    g.writeStringField(\"k\", \"Root\");",
        "    g.writeStringField(\"id\", unique$Id());",
        "    g.writeObjectFieldStart(\"children\");",
        "    g.writeArrayFieldStart(\"Item\");",
        "    for (Item child : getItemList()) {",
        "      child.serialize(g);",
        "    }",
        "    g.writeEndArray();",
        "    if (hasNote()) {",
        "      getNote().serialize(g, \"Note\");",
        "    }",
        "    getText().serialize(g, \"Text\");",
        "    g.writeNumberField(\"Count\", getCount());");
    // A child absent from the JSON is skipped, except the plain child Text, whose absence throws.
    assertLines(jadd,
        "    Root element = new Root();",
        "    element.unique$Id = node.get(\"id\").asText();",
        "    com.fasterxml.jackson.databind.JsonNode children = node.get(\"children\");",
        "    if (children.has(\"Item\")) {",
        "      for (com.fasterxml.jackson.databind.JsonNode child : children.get(\"Item\")) {",
        "        element.addItem(Item.deserialize(child));",
        "      }",
        "    }",
        "    if (children.has(\"Note\")) {",
        "      element.setNote(Text.deserialize(children.get(\"Note\")));",
        "    }",
        "    if (children.has(\"Text\")) {",
        "      element.setText(Text.deserialize(children.get(\"Text\")));",
        "    } else {",
        "      throw new DeserializationException(\"deserializer of missing mandatory child Text\");",
        "    }",
        "    if (children.has(\"Count\")) {");
    // Color, not declared in the grammar, is read back by name with Enum.valueOf; Root fetches the
    // relations object but reads nothing from it.
    assertLines(jadd,
        "    if (children.has(\"Color\")) {",
        "      element.setColor(Enum.valueOf(Color.class, children.get(\"Color\").asText()));",
        "    }",
        "    com.fasterxml.jackson.databind.JsonNode relations = node.get(\"relations\");",
        "    return element;");
    // The abstract type dispatches on "k" to each concrete subtype and throws for any other kind.
    assertLines(jadd,
        "  public static Item Item.deserialize(com.fasterxml.jackson.databind.JsonNode node) throws DeserializationException {",
        "    if (node.get(\"k\").asText().equals(\"Book\")) {",
        "      return Book.deserialize(node);",
        "    }",
        "    throw new DeserializationException(\"unable to deserialize \" + node.get(\"k\").asText() + \" as abstract type Item\");",
        "  }");
    // A subtype writes the components of its supertype, then its relation ends.
    assertLines(jadd,
        "    g.writeStringField(\"Label\", getLabel());",
        "    g.writeEndObject();",
        "    g.writeObjectFieldStart(\"relations\");",
        "    g.writeStringField(\"author\", getAuthor().unique$Id());",
        "    if (getEditor() != null) {",
        "      g.writeStringField(\"Editor\", getEditor().unique$Id());",
        "    }",
        "    g.writeArrayFieldStart(\"readers\");",
        "    for (Root child : getReadersList()) {",
        "      g.writeString(child.unique$Id());",
        "    }");
    // A missing mandatory end throws, a missing optional end is skipped, and list ends are added
    // one by one, each as a placeholder from the target's createRefDirection.
    assertLines(jadd,
        "    if (relations.has(\"author\")) {",
        "      element.setAuthor(Root.createRefDirection(relations.get(\"author\").asText()));",
        "    } else {",
        "      throw new DeserializationException(\"deserializer of missing mandatory relation child author\");",
        "    }",
        "    if (relations.has(\"Editor\")) {",
        "      element.setEditor(Root.createRefDirection(relations.get(\"Editor\").asText()));",
        "    }",
        "    if (relations.has(\"readers\")) {",
        "      for (com.fasterxml.jackson.databind.JsonNode child : relations.get(\"readers\")) {",
        "        element.addReaders(Root.createRefDirection(child.asText()));");
    // Neither the computed token Size nor the computed child Derived is read back.
    assertFalse(jadd.contains("children.has(\"Size\")") || jadd.contains("children.has(\"Derived\")"), jadd);
    // Pointer code appears only with --jsonPointer.
    assertFalse(jadd.contains("jsonPointer"), jadd);
  }

  @Test
  void jsonPointerWritesPointersAndResolvesThem() throws IOException {
    String jadd = CompilerRun.compile(dir, GRAMMAR, "--serializer", "--jsonPointer")[1];
    // Targets are written as their JSON pointer; without --useTorleNixNames the getter is the bare
    // author().
    assertLines(jadd, "    g.writeStringField(\"author\", author().jsonPointer());");
    assertLines(jadd, "      g.writeString(child.jsonPointer());");
    // Each child getter gets an equation giving the parent's pointer plus "/children/" and the
    // child's name, plus "/" and the index for a list element, so Item 1 of a Root gets the Root's
    // pointer followed by "/children/Item/1".
    assertLines(jadd,
        "  eq Root.getItem(int index).jsonPointerInh() {",
        "    return this.jsonPointer() + \"/children/Item/\" + index;",
        "  }",
        "  eq Root.getNote().jsonPointerInh() {",
        "    return this.jsonPointer() + \"/children/Note\";",
        "  }",
        "  eq Root.getText().jsonPointerInh() {");
    // Equations name the child getters, which have the "get" prefix in either naming mode.
    assertLines(jadd, "  eq Root.getDerived().jsonPointerInh() {");
    assertLines(jadd, "  eq Root.getMany(int index).jsonPointerInh() {");
    assertLines(jadd, "  eq Root.getMaybe().jsonPointerInh() {");
    // Trace of "/children/Item/0": split with -1 gives ["", "children", "Item", "0"], starting at
    // 1 skips the empty piece before the leading '/', Root goes to getItem(0) with index 4, which
    // equals the length, so that Item is returned; an optional child consumes two pieces, a list
    // element three.
    assertLines(jadd,
        "  public ASTNode ASTNode.resolveJsonPointer(String pointer) {",
        "    return resolveJsonPointer(pointer.split(\"/\", -1), 1);",
        "  }",
        "  ASTNode ASTNode.resolveJsonPointer(String[] pointer, int index) {",
        "    return index == pointer.length ? this : null;",
        "  }",
        "  ASTNode Root.resolveJsonPointer(String[] pointer, int index) {",
        "    if (index < pointer.length && pointer[index].equals(\"children\")) {",
        "      switch (pointer[index + 1]) {",
        "        case \"Item\":",
        "          return getItem(Integer.valueOf(pointer[index + 2])).resolveJsonPointer(pointer, index + 3);",
        "        case \"Note\":",
        "          return getNote().resolveJsonPointer(pointer, index + 2);");
    // A piece Root does not handle falls through to the ASTNode version, which gives null unless
    // the pointer is used up.
    assertLines(jadd,
        "      }",
        "    }",
        "    return super.resolveJsonPointer(pointer, index);",
        "  }");
    // With pointers on, the global lookup resolves the stored value as a pointer from the root,
    // not by an id search.
    assertLines(jadd, "    return root.resolveJsonPointer(uid);");
  }

  @Test
  void manualReferencesCallGettersOfTheNamingMode() throws IOException {
    // createRefTo<Role> keeps the role as written (createRefToauthor) and is given the value of
    // the getter of the naming mode: author() by default, getAuthor() with --useTorleNixNames.
    String plain = CompilerRun.compile(dir, GRAMMAR, "--serializer", "--manualReferences")[1];
    assertLines(plain, "    g.writeStringField(\"author\", createRefToauthor(author()));");
    assertLines(plain, "      g.writeStringField(\"Editor\", createRefToEditor(Editor()));");
    assertLines(plain, "      g.writeString(createRefToreaders(child));");
    String torleNix = CompilerRun.compile(dir, GRAMMAR, "--serializer", "--manualReferences", "--useTorleNixNames")[1];
    assertLines(torleNix, "    g.writeStringField(\"author\", createRefToauthor(getAuthor()));");
    assertLines(torleNix, "      g.writeStringField(\"Editor\", createRefToEditor(getEditor()));");
  }
}
