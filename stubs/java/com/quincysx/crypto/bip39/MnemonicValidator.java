// Stand-in for quincysx bip39's MnemonicValidator (not served): checks a mnemonic's spacing, length,
// words and checksum, by bitcoinj's MnemonicCode.
package com.quincysx.crypto.bip39;

import com.quincysx.crypto.bip39.validation.InvalidChecksumException;
import com.quincysx.crypto.bip39.validation.InvalidWordCountException;
import com.quincysx.crypto.bip39.validation.UnexpectedWhiteSpaceException;
import com.quincysx.crypto.bip39.validation.WordNotFoundException;

import org.bitcoinj.crypto.MnemonicException;

import java.util.Arrays;
import java.util.List;

public class MnemonicValidator {

    private final WordList wordList;

    private MnemonicValidator(WordList wordList) {
        this.wordList = wordList;
    }

    public static MnemonicValidator ofWordList(WordList wordList) {
        return new MnemonicValidator(wordList);
    }

    /** Words must be split by single spaces: 12 to 24 of them, a multiple of 3, all in the list, checksum right. */
    public void validate(CharSequence mnemonic) throws InvalidChecksumException, InvalidWordCountException,
            WordNotFoundException, UnexpectedWhiteSpaceException {
        String text = mnemonic.toString();
        if (!text.matches("[^\\s]+( [^\\s]+)*")) {
            throw new UnexpectedWhiteSpaceException();
        }
        List<String> words = Arrays.asList(text.split(" "));
        if (words.size() < 12 || words.size() > 24 || words.size() % 3 != 0) {
            throw new InvalidWordCountException();
        }
        try {
            wordList.mnemonicCode().check(words);
        } catch (MnemonicException.MnemonicWordException e) {
            throw new WordNotFoundException(e.badWord);
        } catch (MnemonicException.MnemonicChecksumException e) {
            throw new InvalidChecksumException();
        } catch (MnemonicException e) {
            throw new InvalidWordCountException();
        }
    }
}
