/*
 * Keeps the player's movement and weapon state. Key presses set a direction or fire, mover applies
 * that direction on each step while keeping the sprite inside the panel, and three public lists
 * hold the live plasma shots: one straight and two diagonal. The E, R and B power keys act only
 * when the concrete subclass implements the matching power interface. Other code reads the lists
 * and flags and raises the limits through the increment methods.
 */
package abstrata;

import interfaces.BombaAniquiladora;
import interfaces.EscudoDeForca;
import interfaces.Revitalizador;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

import objetos.CanhaoDePlasma;

//O personagem do jogador: teclado, movimento, canhão de plasma e poderes
public abstract class Jogador extends Personagem {

    /**
     * dx and dy are -1, 0 or 1 and are set by the arrow keys; mover multiplies them by
     * velocidadePersonagem, so by default a held axis moves 3 pixels per step.
     */
    private int dx, dy, velocidadePersonagem = 3;
    /**
     * Any potenciaCanhao above zero unlocks the two diagonal lists; velocidadeTiro is passed to
     * every new shot at creation.
     */
    private int velocidadeTiro = 6, potenciaCanhao = 0;
    /**
     * Caps checked before a shot is added to each list: by default 5 straight shots and 1 in each
     * diagonal list.
     */
    private int numeroDeDisparos = 5, numeroDeDisparosDiagonalSuperior = 1, numeroDeDisparosDiagonalInferior = 1;
    protected boolean invencibilidade = false;
    protected boolean ativarBombaAniquiladora = false;
    public ArrayList<CanhaoDePlasma> vetorCanhaoDePlasma = new ArrayList<>();
    public ArrayList<CanhaoDePlasma> vetorCanhaoDePlasma1 = new ArrayList<>();
    public ArrayList<CanhaoDePlasma> vetorCanhaoDePlasma2 = new ArrayList<>();

    public Jogador(String nomeImagem, JPanel jp, int px, int py) {
        super(nomeImagem, jp, px, py);
    }

    //Move o jogador sem sair da área do jogo
    public void mover() {
        // Clamp example: panel width 700, sprite width 40, x 658, dx 1 gives 661, and min lowers
        // it to 660 so the right edge stays inside; a result below 0 becomes 0.
        x = Math.max(0, Math.min(x + dx * velocidadePersonagem, tela.getWidth() - getLargura()));
        y = Math.max(0, Math.min(y + dy * velocidadePersonagem, tela.getHeight() - getAltura()));
    }

    //Dispara do nariz do jogador; os tiros diagonais só com o canhão potencializado
    private void dispararCanhaoDePlasma() {
        // Shots start at the sprite's right edge, 3 pixels above its vertical centre.
        int px = x + getLargura(), py = y + getAltura() / 2 - 3;
        // One press adds at most one shot to each list, and nothing to a list already at its cap.
        if (vetorCanhaoDePlasma.size() < numeroDeDisparos) {
            vetorCanhaoDePlasma.add(new CanhaoDePlasma("/imagens/plasma.png", tela, px, py, velocidadeTiro));
        }
        if (potenciaCanhao > 0) {
            if (vetorCanhaoDePlasma1.size() < numeroDeDisparosDiagonalSuperior) {
                vetorCanhaoDePlasma1.add(new CanhaoDePlasma("/imagens/plasma.png", tela, px, py, velocidadeTiro));
            }
            if (vetorCanhaoDePlasma2.size() < numeroDeDisparosDiagonalInferior) {
                vetorCanhaoDePlasma2.add(new CanhaoDePlasma("/imagens/plasma.png", tela, px, py, velocidadeTiro));
            }
        }
    }

    public void teclaPressionada(KeyEvent e) {
        switch (e.getKeyCode()) {
            // The last arrow pressed on an axis wins: left then right leaves dx at 1.
            case KeyEvent.VK_LEFT: dx = -1; break;
            case KeyEvent.VK_RIGHT: dx = 1; break;
            case KeyEvent.VK_UP: dy = -1; break;
            case KeyEvent.VK_DOWN: dy = 1; break;
            case KeyEvent.VK_SPACE: dispararCanhaoDePlasma(); break;
            // A character whose class lacks the interface ignores E, R and B.
            case KeyEvent.VK_E:
                if (this instanceof EscudoDeForca) {
                    ((EscudoDeForca) this).ativarEscudoDeForca(true);
                }
                break;
            case KeyEvent.VK_R:
                if (this instanceof Revitalizador) {
                    ((Revitalizador) this).ativarRevitalizador(true);
                }
                break;
            case KeyEvent.VK_B:
                if (this instanceof BombaAniquiladora) {
                    ((BombaAniquiladora) this).ativarBombaAniquiladora();
                }
                break;
        }
    }

    public void teclaSolta(KeyEvent e) {
        switch (e.getKeyCode()) {
            // Releasing either horizontal key zeroes dx, even while the opposite key is still
            // held.
            case KeyEvent.VK_LEFT: case KeyEvent.VK_RIGHT: dx = 0; break;
            case KeyEvent.VK_UP: case KeyEvent.VK_DOWN: dy = 0; break;
        }
    }

    public ArrayList<CanhaoDePlasma> obterCanhao() {
        // Returns the live list itself, so callers that add or remove shots change what the next
        // fire check counts.
        return vetorCanhaoDePlasma;
    }

    public ArrayList<CanhaoDePlasma> obterCanhao1() {
        return vetorCanhaoDePlasma1;
    }

    public ArrayList<CanhaoDePlasma> obterCanhao2() {
        return vetorCanhaoDePlasma2;
    }

    public boolean obterInvencibilidade() {
        return invencibilidade;
    }

    public void setInvencibilidade(boolean invencibilidade) {
        this.invencibilidade = invencibilidade;
    }

    public boolean obterAtivarBomba() {
        return ativarBombaAniquiladora;
    }

    public void ativarBombaAniquiladora(boolean ativar) {
        // This only sets the flag that obterAtivarBomba reports.
        this.ativarBombaAniquiladora = ativar;
    }

    public void setPotenciaCanhao(int potencia) {
        this.potenciaCanhao = potencia;
    }

    public void incrementarPotenciaCanhao(int v) {
        // None of the increment methods is bounded, and a negative v lowers the value.
        potenciaCanhao += v;
    }

    public void incrementarVelocidadePersonagem(int v) {
        velocidadePersonagem += v;
    }

    public void incrementarVelocidadeTiro(int v) {
        velocidadeTiro += v;
    }

    public void incrementarNumeroDeDisparos(int v) {
        numeroDeDisparos += v;
    }

    public void incrementarNumeroDeDisparosDiagonalSuperior(int v) {
        numeroDeDisparosDiagonalSuperior += v;
    }

    public void incrementarNumeroDeDisparosDiagonalInferior(int v) {
        numeroDeDisparosDiagonalInferior += v;
    }
}
