package sybeTix

import scala.util.parsing.input.Positional

trait Tokens {

  // A token of the input; setPos places it in the source
  abstract class Token extends Positional

  // A name that is not a keyword
  case class Identifier(chars: String) extends Token
  // A string literal, without its quotes
  case class StringLit(chars: String) extends Token
  // A number
  case class NumericLit(chars: String) extends Token
  // A keyword or symbol
  case class KW(chars: String) extends Token
  // The end of the input
  case class EOF(chars: String) extends Token
  // What the lexer could not read, with its message
  case class ErrorToken(msg: String) extends Token
}
