/*
 * Represents a component written between slashes in the grammar, and emits the equation and switch
 * case that let JSON pointers reach its single child. serialize and deserialize emit nothing, so
 * this component adds no JSON entry. writeJsonPointer and resolveJsonPointer agree on the path
 * tail "/children/<ID>": the first appends it, the second consumes those two segments. Copying and
 * child handling follow the same pattern as the other component classes, and the one cached
 * attribute, inConstructor, always yields false.
 */
package org.torlenix.relast.ast;

import beaver.Symbol;

public class NTAComponent extends SimpleTypeComponent implements Cloneable {

    public void serialize(StringBuilder builder, int indent) {

    }

    public void writeJsonPointer(StringBuilder builder) {
        // Example: for enclosing type A and ID Child this emits "eq A.getChild().jsonPointerInh()
        // {", returning the parent's pointer plus "/children/Child".
        builder.append(ind(1) + "eq " + enclosingTypeDecl().getID() + ".get" + getID() + "().jsonPointerInh() {\n");
        builder.append(ind(2) + "return this.jsonPointer() + \"/children/" + getID() + "\";\n");
        builder.append(ind(1) + "}\n");
    }

    public void resolveJsonPointer(StringBuilder builder) {
        // The fixed indents 4 and 5 place this case inside an enclosing switch at that depth in
        // the emitted text.
        builder.append(ind(4) + "case \"" + getID() + "\":\n");
        // Resolution advances by two segments, matching the "children" and ID segments that
        // writeJsonPointer appends.
        builder.append(ind(5) + "return get" + getID() + "().resolveJsonPointer(pointer, index + 2);\n");
    }


    public void deserialize(StringBuilder builder, int indent) {

    }


    public String generateAbstractGrammar() {
        // Wraps the inherited form in slashes, so "X" becomes "/X/".
        return "/" + super.generateAbstractGrammar() + "/";
    }

    public NTAComponent() {
        super();


    }

    public void init$Children() {
        // One slot, index 0, holds the TypeUse child.
        children = new ASTNode[1];
    }

    @ASTNodeAnnotation.Constructor(
            name = {"ID", "TypeUse"},
            type = {"String", "SimpleTypeUse"},
            kind = {"Token", "Child"}
    )
    public NTAComponent(String p0, SimpleTypeUse p1) {
        setID(p0);
        setChild(p1, 0);
    }

    public NTAComponent(Symbol p0, SimpleTypeUse p1) {
        // Unlike the String variant, setID(Symbol) also records the token's start and end
        // positions.
        setID(p0);
        setChild(p1, 0);
    }

    protected int numChildren() {
        return 1;
    }

    public boolean mayHaveRewrite() {
        return false;
    }

    public void flushAttrCache() {
        super.flushAttrCache();
        // Resetting inConstructor makes its next call recompute instead of returning a stale
        // cached value.
        inConstructor_reset();
    }

    public void flushCollectionCache() {
        super.flushCollectionCache();
    }

    public NTAComponent clone() throws CloneNotSupportedException {
        NTAComponent node = (NTAComponent)super.clone();
        return node;
    }

    /**
     * Shallow copy with parent cleared and its own children array, though the child nodes
     * themselves are shared until a tree copy replaces them.
     */
    public NTAComponent copy() {
        try {
            NTAComponent node = this.clone();
            node.parent = null;
            if (this.children != null) {
                node.children = this.children.clone();
            }

            return node;
        } catch (CloneNotSupportedException e) {
            throw new Error("Error: clone not supported for " + this.getClass().getName());
        }
    }

    @Deprecated
    public NTAComponent fullCopy() {
        return this.treeCopyNoTransform();
    }

    /**
     * Each non-null child is replaced in the copy by its recursive copy; treeCopy below differs
     * only in reading through getChild and recursing with treeCopy.
     */
    public NTAComponent treeCopyNoTransform() {
        NTAComponent tree = this.copy();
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

    public NTAComponent treeCopy() {
        NTAComponent tree = this.copy();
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
        // IDs are compared by reference with ==; the cast assumes node is of this class.
        return super.is$Equal(node) && this.tokenString_ID == ((NTAComponent)node).tokenString_ID;
    }

    public void setID(String value) {
        this.tokenString_ID = value;
    }

    public void setID(Symbol symbol) {
        // Non-String lexeme values throw before any field changes; a null value is stored and
        // later read back by getID as "".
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
        return this.tokenString_ID != null ? this.tokenString_ID : "";
    }

    public void setTypeUse(SimpleTypeUse node) {
        this.setChild(node, 0);
    }

    @ASTNodeAnnotation.Child(
            name = "TypeUse"
    )
    public SimpleTypeUse getTypeUse() {
        return (SimpleTypeUse)this.getChild(0);
    }

    public SimpleTypeUse getTypeUseNoTransform() {
        return (SimpleTypeUse)this.getChildNoTransform(0);
    }

    protected boolean inConstructor_visited = false;

    private void inConstructor_reset() {
        this.inConstructor_computed = null;
        this.inConstructor_visited = false;
    }

    protected ASTState.Cycle inConstructor_computed;
    protected boolean inConstructor_value;

    @ASTNodeAnnotation.Attribute(
            kind = ASTNodeAnnotation.Kind.SYN
    )
    @ASTNodeAnnotation.Source(
            aspect = "Constructors",
            declaredAt = "/home/developer/work/git/relast/src/main/torlenix/Analysis.jrag:276"
    )
    public boolean inConstructor() {
        this.state();
        // Null means not yet computed, NON_CYCLE means final, and a cycle object means valid only
        // for that evaluation round; the visited flag turns re-entry into an exception.
        if (this.inConstructor_computed == ASTState.NON_CYCLE || this.inConstructor_computed == this.state().cycle()) {
            return this.inConstructor_value;
        } else if (this.inConstructor_visited) {
            throw new RuntimeException("Circular definition of attribute Component.inConstructor().");
        } else {
            this.inConstructor_visited = true;
            // The only value ever assigned, so this attribute is always false for this class.
            this.inConstructor_value = false;
            if (this.state().inCircle()) {
                this.inConstructor_computed = this.state().cycle();
            } else {
                this.inConstructor_computed = ASTState.NON_CYCLE;
            }

            this.inConstructor_visited = false;
            return this.inConstructor_value;
        }
    }

    public ASTNode rewriteTo() {
        return super.rewriteTo();
    }

    public boolean canRewrite() {
        return false;
    }
}
