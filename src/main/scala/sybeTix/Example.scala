package sybeTix

import scala.util.parsing.input.OffsetPosition

object Example extends GenericParsers {

  // program: a block, then the end of input
  def program = phrase(block)
  // block: begin, statements, end
  def block = production("begin" & rep(stmt) & "end")
  // stmt: let name = value ; or print value ;
  def stmt = production(("let" & ident & "=" & value | "print" & value) & ";")
  // value: a name, a string or a number
  def value = production(ident | stringLit | numericLit)

  // The grammar's keywords and symbols
  val keywords = Set("begin", "end", "let", "print", "=", ";")

  // Cuts src into tokens, each placed at its offset, then one EOF
  def scan(src: String): Input = {
    def at(t: Token, i: Int) = t.setPos(OffsetPosition(src, i))
    // The end of the run of chars from i + 1 on that pass p
    def upTo(i: Int, p: Char => Boolean) = src.indexWhere(!p(_), i + 1) match {
      case -1 => src.length
      case j => j
    }
    def from(i: Int): Input =
      if (i >= src.length) List(at(EOF(""), i))
      else {
        val c = src.charAt(i)
        if (c.isWhitespace) from(i + 1)
        else if (c.isLetter) {
          val j = upTo(i, _.isLetterOrDigit)
          val w = src.substring(i, j)
          at(if (keywords(w)) KW(w) else Identifier(w), i) :: from(j)
        } else if (c.isDigit) {
          val j = upTo(i, _.isDigit)
          at(NumericLit(src.substring(i, j)), i) :: from(j)
        } else if (c == '"') src.indexOf('"', i + 1) match {
          case -1 => at(ErrorToken("unclosed string"), i) :: from(src.length)
          case j => at(StringLit(src.substring(i + 1, j)), i) :: from(j + 1)
        } else if (keywords(c.toString)) at(KW(c.toString), i) :: from(i + 1)
        else at(ErrorToken("illegal character '" + c + "'"), i) :: from(i + 1)
      }
    from(0)
  }

  // Parses the program on standard input and prints the result
  def main(args: Array[String]): Unit = println(program(scan(scala.io.Source.stdin.mkString)))
}
