package sybeTix

trait GenericParsers extends Tokens {

  type Input = List[Token]

  // Results of parsing
  class ParseResult
  // Success, out contains the output, in the remaining input
  case class Success(out: Input, in: Input) extends ParseResult {
    override def toString = out.mkString("", "\n", "")
  }
  // failure, in contains the remaining input at the point of the failure
  case class Failure(msg: String, in: Input) extends ParseResult {
    override def toString = "[" + in.head.pos + "] error: " + msg + "\n\n" + in.head.pos.longString
  }

  // Generic parser, mainly a Input => ParseResult function
  abstract class Parser extends (Input => ParseResult) {
    // Alternative
    def | (q: => Parser): Parser = {
      // Captured because inside the anonymous Parser below, this would refer to the new parser.
      val p = this
      new Parser {
        // q is by-name and only evaluated here, so rep's self-reference is built lazily. rep
        // terminates only if p consumes at least one token whenever it succeeds.
        def apply(in: Input): ParseResult = 
          p(in) match {
            case s: Success => s
            case f1: Failure => 
              q(in) match {
                case s: Success => s 
                // return the "longer" error message
                case f2: Failure if f2.in.head.pos < f1.in.head.pos => f1
                case f2 => f2
              }
          }
      }
    }

    // Concatenation
    def & (q: => Parser): Parser = {
      val p = this
      new Parser {
        def apply(in: Input): ParseResult =
          p(in) match {
            case r1: Success => 
              q(r1.in) match {
                // Outputs keep source order, with p's tokens first.
                case Success(out, in) => Success(r1.out ::: out, in)
                case r => r // returns f
              }
            case r => r // returns f
          }
      }
    }
  }

  // Auxiliary parsers

  // Repeats a parser zero or more times
  def rep(p: Parser): Parser = p & rep(p) | empty
  // Repeats a parser one or more time
  def rep1(p: Parser): Parser = p & rep(p)
  // Optional parser
  def opt(p: Parser): Parser = p | empty

  // Succeeds with empty output, consuming no tokens
  def empty: Parser = success(Nil)
  // Always succeeds, consuming no tokens
  def success(out: Input) = new Parser {
    def apply(in: Input) = Success(out, in) 
  }
  // Always fails, consuming no tokens
  def failure(msg: String) = new Parser {
    def apply(in: Input) = Failure(msg, in) 
  }

  // Specific parsers

  // Parses a single identifier token
  def ident = token("identifier", { case Identifier(_) => true case _ => false})
  // Parses a single string literal token
  def stringLit = token("string literal", { case StringLit(_) => true case _ => false})
  // Parses a single numeric literal token
  def numericLit = token("number", { case NumericLit(_) => true case _ => false})

  // Parses a single keyword
  implicit def kw(chars: String): Parser =
    token("\'" + chars + "\'", { 
      // The backticks compare against the chars argument instead of binding a new variable.
      case KW(`chars`) => true 
      case _ => false 
    })

  // Helper method to parse a single token according to some condition
  def token(s: String, cond: Token => Boolean): Parser = new Parser {
    def apply(in: Input) =
      // in.head throws on an empty list, so input must still hold a token, such as EOF.
      if (cond(in.head))
        Success(List(in.head), in.tail)
      else
        Failure(s + " expected", in)
  }

  // Turns a parser into a "start" parser, ensuring that the whole
  // input was consumed
  def phrase(p: Parser) = new Parser {
    def apply(in: Input) = p(in) match {
      // Accepted only when exactly one EOF token remains.
      case s@ Success(out, List(EOF(_))) => s
      case Success(_, in1) => Failure("end of input expected", in1)
      case f@ Failure(_, in1) =>
        in1 match {
          case ErrorToken(msg1) :: _ => Failure(msg1, in1) // prefer lex error to parse error
          case _ => f
        }
      case r => r
    }
  }

  def production(p: Parser) = new Parser {
    def apply(in: Input) = {
      p(in)
    }
  }
}
