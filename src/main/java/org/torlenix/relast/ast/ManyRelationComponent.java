/*
 * Represents a to-many relation component and writes text for it into caller-supplied
 * StringBuilders: grammar notation, a name-resolution aspect, and JSON serialize and deserialize
 * statements. The emitters read the ID token and child 0, the type use, and branch on flags not
 * declared in this class (serializer, resolverHelper, useTorleNixNames, jsonPointer,
 * manualReferences). serialize and deserialize meet at the same JSON key, the ID. The remaining
 * members maintain the node: constructors fill the token and the single child slot, copy methods
 * duplicate it, and flushAttrCache clears two cached attributes that both yield true.
 */
package org.torlenix.relast.ast;

import beaver.Symbol;

public class ManyRelationComponent extends RelationComponent implements  Cloneable  {

    @Override
    public void generateContextDependentNameResolution(StringBuilder aspectString) {
        // Two resolver shapes are emitted. With serializer set and resolverHelper unset, the
        // resolver looks the token up by unique ID and casts to the target type. Otherwise an
        // uncached synthesized attribute is declared whose body falls back to the target type's
        // global by-token resolver.
        if (serializer && !resolverHelper) {
            // Example: with getTypeUse().decl() printing "A", ofTypeDecl() printing "B" and ID
            // "targets", this emits "B A.resolveTargetsByToken(String id, int position) {"; the
            // emitted body ignores position.
            aspectString.append(ind(1) + ofTypeDecl() + " " + getTypeUse().decl() + ".resolve" + nameCapitalized() + "ByToken(String id, int position) {\n");
            aspectString.append(ind(2) + "return (" + ofTypeDecl() + ") globallyResolveASTNodeByUID(id);\n");
            aspectString.append(ind(1) + "}\n");
        } else {
            aspectString.append(ind(1) + "// context-dependent name resolution\n");
            aspectString.append(ind(1) + "uncache " + getTypeUse().decl() + ".resolve" + nameCapitalized() + "ByToken(String id, int position);\n");
            aspectString.append(ind(1) + "syn " + ofTypeDecl() + " " + getTypeUse().decl() + ".resolve" + nameCapitalized() + "ByToken(String id, int position) {\n");
            aspectString.append(ind(2) + "// default to context-independent name resolution\n");
            aspectString.append(ind(2) + "return globallyResolve" + ofTypeDecl() + "ByToken(id);\n");
            aspectString.append(ind(1) + "}\n");
        }
    }



    /**
     * The trailing "*" marks many multiplicity after the inherited form.
     */
    public String prettyPrint() {
        return super.prettyPrint() + "*";
    }

    /**
     * Emits statements that write the relation as a JSON array keyed by the ID, one string per
     * target, using a generator variable g that must be in scope where the text is inserted.
     */
    public void serialize(StringBuilder builder, int indent) {
        builder.append(ind(indent) + "g.writeArrayFieldStart(\"" + getID() + "\");\n");
        // The loop source must match the accessor naming in use. For ID "targets" this gives
        // "getTargetsList()" with TorleNix names and "targets()" without.
        if (useTorleNixNames) {
            builder.append(ind(indent) + "for (" + ofTypeDecl().getID() + " child : get" + nameCapitalized() + "List()) {\n");
        } else {
            builder.append(ind(indent) + "for (" + ofTypeDecl().getID() + " child : " + getID() + "()) {\n");
        }
        // Checked in order: jsonPointer wins over manualReferences, and unique$Id is the fallback
        // when neither is set.
        if (jsonPointer)
            builder.append(ind(indent + 1) + "g.writeString(child.jsonPointer());\n");
        else if (manualReferences)
            builder.append(ind(indent + 1) + "g.writeString(createRefTo" + getID() + "(child));\n");
        else
            builder.append(ind(indent + 1) + "g.writeString(child.unique$Id());\n");
        // The loop brace closes before writeEndArray so the emitted array wraps every element.
        builder.append(ind(indent) + "}\n");
        builder.append(ind(indent) + "g.writeEndArray();\n");
    }

    /**
     * Reads the array under the ID and adds one resolved reference per text element. An empty
     * array adds nothing. The add method name must match the accessor naming used by serialize:
     * "addX" with TorleNix names, "addToX" without.
     */
    public void deserialize(StringBuilder builder, int indent) {
        // The emitted loop needs variables relations and element in scope and iterates with the
        // type named by jsonNodeType; relations.get looks up the same ID key that serialize
        // writes.
        builder.append(ind(indent) + "for (" + jsonNodeType + " child : relations.get(\"" + getID() + "\")) {\n");
        // For ID "targets" and target type B this emits
        // element.addTargets(B.createRefDirection(child.asText())) or element.addToTargets(...).
        builder.append(ind(indent+1) + "element.add" + (useTorleNixNames ? "" : "To") + nameCapitalized() + "(" +
                ofTypeDecl().getID() + ".createRefDirection(child.asText()));\n");
        builder.append(ind(indent) + "}\n");
    }

    public String generateAbstractGrammar() {
        // Yields "<N:L<B>>", where N is getImplAttributeName(), L is ASTNode.listInterface and B
        // the target type.
        return "<" + getImplAttributeName() + ":" + ASTNode.listInterface + "<" + ofTypeDecl() + ">>";
    }

    public String getImplAttributeField() {
        // Joins "token", the signature form of the list interface name, "_", the target type,
        // "___impl_" and the ID into one field name.
        return "token" + org.torlenix.ast.AST.ASTNode.convTypeNameToSignature(ASTNode.listInterface) + "_" +
                ofTypeDecl() + "___impl_" + getID();
    }

    public ManyRelationComponent() {
        super();


    }

    /**
     * One slot, index 0, holds the TypeUse child.
     */
    public void init$Children() {
        children = new ASTNode[1];
    }

    @ASTNodeAnnotation.Constructor(
            name = {"ID", "TypeUse"},
            type = {"String", "SimpleTypeUse"},
            kind = {"Token", "Child"}
    )
    public ManyRelationComponent(String p0, SimpleTypeUse p1) {
        setID(p0);
        setChild(p1, 0);
    }

    /**
     * Unlike the String variant, setID(Symbol) also records the token's start and end positions.
     */
    public ManyRelationComponent(Symbol p0, SimpleTypeUse p1) {
        setID(p0);
        setChild(p1, 0);
    }

    /**
     * Agrees with the slot count allocated in init$Children and the index read by getTypeUse.
     */
    protected int numChildren() {
        return 1;
    }

    public boolean mayHaveRewrite() {
        return false;
    }

    /**
     * Resetting both attributes declared here makes their next call recompute instead of returning
     * a stale cached value.
     */
    public void flushAttrCache() {
        super.flushAttrCache();
        multiplicityMany_reset();
        isList_reset();
    }

    public void flushCollectionCache() {
        super.flushCollectionCache();
    }

    public ManyRelationComponent clone() throws CloneNotSupportedException {
        ManyRelationComponent node = (ManyRelationComponent)super.clone();
        return node;
    }

    /**
     * Shallow copy detached from any parent. The children array is cloned, so replacing an entry
     * in one array leaves the other alone, but both arrays still point at the same child nodes.
     */
    public ManyRelationComponent copy() {
        try {
            ManyRelationComponent node = this.clone();
            node.parent = null;
            if (this.children != null) {
                node.children = this.children.clone();
            }

            return node;
        } catch (CloneNotSupportedException e) {
            // Converted to an unchecked Error so copy needs no throws clause.
            throw new Error("Error: clone not supported for " + this.getClass().getName());
        }
    }

    @Deprecated
    public ManyRelationComponent fullCopy() {
        return this.treeCopyNoTransform();
    }

    /**
     * Deep copy: each non-null child, read directly from the array, is replaced in the copy by its
     * own recursive copy; null slots stay null.
     */
    public ManyRelationComponent treeCopyNoTransform() {
        ManyRelationComponent tree = this.copy();
        if (this.children != null) {
            for(int i = 0; i < this.children.length; ++i) {
                ASTNode child = this.children[i];
                if (child != null) {
                    child = child.treeCopyNoTransform();
                    tree.setChild(child, i);
                }
            }
        }

        return tree;
    }

    /**
     * Differs from treeCopyNoTransform only in reading children through getChild and recursing
     * with treeCopy.
     */
    public ManyRelationComponent treeCopy() {
        ManyRelationComponent tree = this.copy();
        if (this.children != null) {
            for(int i = 0; i < this.children.length; ++i) {
                ASTNode child = this.getChild(i);
                if (child != null) {
                    child = child.treeCopy();
                    tree.setChild(child, i);
                }
            }
        }

        return tree;
    }

    protected boolean is$Equal(ASTNode node) {
        // IDs are compared by reference with ==, not String.equals; the cast assumes node is of
        // this class.
        return super.is$Equal(node) && this.tokenString_ID == ((ManyRelationComponent)node).tokenString_ID;
    }

    public void setID(String value) {
        this.tokenString_ID = value;
    }

    public void setID(Symbol symbol) {
        // Only String or null lexeme values are accepted; any other type throws before any field
        // changes. A null value is stored as null.
        if (symbol.value != null && !(symbol.value instanceof String)) {
            throw new UnsupportedOperationException("setID is only valid for String lexemes");
        } else {
            this.tokenString_ID = (String)symbol.value;
            this.IDstart = symbol.getStart();
            this.IDend = symbol.getEnd();
        }
    }

    @ASTNodeAnnotation.Token(
            name = "ID"
    )
    public String getID() {
        // A null ID reads back as "", so the emitters above never concatenate "null".
        return this.tokenString_ID != null ? this.tokenString_ID : "";
    }

    public void setTypeUse(SimpleTypeUse node) {
        this.setChild(node, 0);
    }

    @ASTNodeAnnotation.Child(
            name = "TypeUse"
    )
    public SimpleTypeUse getTypeUse() {
        // The cast relies on slot 0 holding a SimpleTypeUse, as the constructors and setTypeUse
        // put it there.
        return (SimpleTypeUse)this.getChild(0);
    }

    public SimpleTypeUse getTypeUseNoTransform() {
        return (SimpleTypeUse)this.getChildNoTransform(0);
    }

    /**
     * Set during computation; a nested call that finds it true throws instead of recursing
     * forever.
     */
    protected boolean multiplicityMany_visited = false;

    private void multiplicityMany_reset() {
        this.multiplicityMany_computed = null;
        this.multiplicityMany_visited = false;
    }

    /**
     * Null means not yet computed, NON_CYCLE means final, and a cycle object means valid only
     * within that evaluation round.
     */
    protected ASTState.Cycle multiplicityMany_computed;
    protected boolean multiplicityMany_value;

    @ASTNodeAnnotation.Attribute(
            kind = ASTNodeAnnotation.Kind.SYN
    )
    @ASTNodeAnnotation.Source(
            aspect = "HelpAttributes",
            declaredAt = "/home/developer/work/git/relast/src/main/torlenix/Errors.jrag:63"
    )
    public boolean multiplicityMany() {
        this.state();
        // The value is fixed at true; the branches only decide whether the cache counts as final
        // or tied to the current cycle of state().
        if (this.multiplicityMany_computed == ASTState.NON_CYCLE || this.multiplicityMany_computed == this.state().cycle()) {
            return this.multiplicityMany_value;
        } else if (this.multiplicityMany_visited) {
            throw new RuntimeException("Circular definition of attribute RelationComponent.multiplicityMany().");
        } else {
            this.multiplicityMany_visited = true;
            this.multiplicityMany_value = true;
            if (this.state().inCircle()) {
                this.multiplicityMany_computed = this.state().cycle();
            } else {
                this.multiplicityMany_computed = ASTState.NON_CYCLE;
            }

            this.multiplicityMany_visited = false;
            return this.multiplicityMany_value;
        }
    }

    protected boolean isList_visited = false;

    private void isList_reset() {
        this.isList_computed = null;
        this.isList_visited = false;
    }

    protected ASTState.Cycle isList_computed;
    protected boolean isList_value;

    @ASTNodeAnnotation.Attribute(
            kind = ASTNodeAnnotation.Kind.SYN
    )
    @ASTNodeAnnotation.Source(
            aspect = "ComponentAnalysis",
            declaredAt = "/home/developer/work/git/relast/src/main/torlenix/Analysis.jrag:199"
    )
    public boolean isList() {
        this.state();
        // Same caching scheme as multiplicityMany, also with a fixed value of true.
        if (this.isList_computed == ASTState.NON_CYCLE || this.isList_computed == this.state().cycle()) {
            return this.isList_value;
        } else if (this.isList_visited) {
            throw new RuntimeException("Circular definition of attribute Component.isList().");
        } else {
            this.isList_visited = true;
            this.isList_value = true;
            if (this.state().inCircle()) {
                this.isList_computed = this.state().cycle();
            } else {
                this.isList_computed = ASTState.NON_CYCLE;
            }

            this.isList_visited = false;
            return this.isList_value;
        }
    }

    public ASTNode rewriteTo() {
        return super.rewriteTo();
    }

    public boolean canRewrite() {
        return false;
    }
}
