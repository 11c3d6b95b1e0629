/*
 * Tests GenericParsers through Example's grammar and scanner, comparing each result's matched
 * tokens and the input left over.
 */
package sybeTix

import org.junit.Assert.assertEquals
import org.junit.Test
import Example._

class GenericParsersTest {

  /**
   * Scans to KW(let), Identifier(x), StringLit(s), NumericLit(1), EOF.
   */
  val in = scan("let x \"s\" 1")

  @Test def oneTokenParsersMatchOrFail(): Unit = {
    val ps = List[Parser]("let", ident, stringLit, numericLit, token("end", _.isInstanceOf[EOF]))
    val names = List("'let'", "identifier", "string literal", "number", "end")
    for (i <- 0 to 4) {
      assertEquals(Success(List(in(i)), in.drop(i + 1)), ps(i)(in.drop(i)))
      // Dropping 1 - i % 2 tokens starts even-indexed parsers at x and odd ones at let, so each
      // meets a token of another kind.
      assertEquals(Failure(names(i) + " expected", in.drop(1 - i % 2)), ps(i)(in.drop(1 - i % 2)))
    }
  }

  @Test def grammarKeepsSourceOrderAndRest(): Unit = {
    val g = production(rep1(stmt) & opt("print") & ("end" | failure("no")) & success(List(KW("!"))))
    val src = scan("let x = 1 ; print \"hi\" ; end end")
    // Nine tokens run through the first end; the second end and EOF stay unread.
    assertEquals(Success(src.take(9) :+ KW("!"), src.drop(9)), g(src))
  }

  @Test def phraseNeedsJustEOFAndPrefersLexErrors(): Unit = {
    val ok = scan("begin end")
    assertEquals(Success(ok.init, List(EOF(""))), program(ok))
    val extra = scan("begin end end")
    assertEquals(Failure("end of input expected", extra.drop(2)), program(extra))
    val bad = scan("begin % end")
    assertEquals(Failure("illegal character '%'", bad.tail), program(bad))
  }

  @Test def resultsPrint(): Unit = {
    assertEquals("KW(begin)\nKW(end)", program(scan("begin end")).toString)
    assertEquals("[2.3] error: 'end' expected\n\n  let\n  ^", program(scan("begin\n  let")).toString)
  }

  @Test def alternativeKeepsFurthestFailure(): Unit = {
    val far = Failure("'y' expected", in.tail)
    // Either order reports the failure one token in, not the one at the start.
    assertEquals(far, (failure("no") | "let" & "y")(in))
    assertEquals(far, ("let" & "y" | failure("no"))(in))
  }

  @Test def sequencePassesEitherFailure(): Unit = {
    assertEquals(Failure("a", in), (failure("a") & ident)(in))
    assertEquals(Failure("b", in.tail), ("let" & failure("b"))(in))
  }

  @Test def repTakesZeroOneOrMany(): Unit = {
    for (n <- 0 to 2) {
      // For n = 0, 1, 2 this scans "1", "a 1" and "a b 1"; rep keeps n identifiers and leaves the
      // number.
      val src = scan("a b c".take(2 * n) + "1")
      assertEquals(Success(src.take(n), src.drop(n)), rep(ident)(src))
    }
  }
}
