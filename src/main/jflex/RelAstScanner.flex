package org.torlenix.relast.scanner;

import beaver.Scanner;
import beaver.Symbol;
import org.torlenix.relast.parser.RelAstParser.Terminals;

/**
 * Scanner for the relation grammar. It hands the parser the tokens of RelAstParser.Terminals, with
 * their text as value and 1-based line and column positions.
 */
%%

%public
%final
%class RelAstScanner
%extends Scanner
%type Symbol
%function nextToken
%yylexthrow Scanner.Exception
%unicode
%line
%column

%{
  private Symbol sym(short id) {
    return new Symbol(id, Symbol.makePosition(yyline + 1, yycolumn + 1),
        Symbol.makePosition(yyline + 1, yycolumn + yylength()), yytext());
  }
%}

WhiteSpace = [ \t\f\r\n]+
Comment = "//" [^\r\n]* | "/*" ~"*/"
ID = [:jletter:] [:jletterdigit:]*

%%

{WhiteSpace}  { }
{Comment}     { }
"abstract"    { return sym(Terminals.ABSTRACT); }
"rel"         { return sym(Terminals.RELATION); }
";"           { return sym(Terminals.SCOL); }
"::="         { return sym(Terminals.ASSIGN); }
":"           { return sym(Terminals.COL); }
","           { return sym(Terminals.COMMA); }
"."           { return sym(Terminals.DOT); }
"<->"         { return sym(Terminals.BIDIRECTIONAL); }
"<-"          { return sym(Terminals.LEFT); }
"->"          { return sym(Terminals.RIGHT); }
"<"           { return sym(Terminals.LT); }
">"           { return sym(Terminals.GT); }
"["           { return sym(Terminals.LBRACKET); }
"]"           { return sym(Terminals.RBRACKET); }
"*"           { return sym(Terminals.STAR); }
"?"           { return sym(Terminals.QUESTION_MARK); }
"/"           { return sym(Terminals.SLASH); }
{ID}          { return sym(Terminals.ID); }
<<EOF>>       { return sym(Terminals.EOF); }
[^]           { throw new Scanner.Exception(yyline + 1, yycolumn + 1, "unexpected character '" + yytext() + "'"); }
